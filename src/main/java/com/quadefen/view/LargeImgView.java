/*
 * Declares an empty class with no fields or methods.
 */
package com.quadefen.view;

public class LargeImgView {

}
