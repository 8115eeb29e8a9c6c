/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.velmerex.sfnemm.http.api;

public class UserInfo {

}
