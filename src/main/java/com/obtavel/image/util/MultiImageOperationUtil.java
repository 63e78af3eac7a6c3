/*
 * Declares an empty class with no fields or methods.
 */
package com.obtavel.image.util;

public class MultiImageOperationUtil {

}
