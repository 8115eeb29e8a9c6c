/*
 * Declares a single-method contract that receives a title string through receivedTitle.
 */
package com.velmerex.sfnemm.interfaces;

public interface IWebView {

    void receivedTitle(String title);
}
