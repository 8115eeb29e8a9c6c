/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.tencent.external.tmassistantsdk.notification.thumbnail;

public class ThumbnailPlaceholder {
}
