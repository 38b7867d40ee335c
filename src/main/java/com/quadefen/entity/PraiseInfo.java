/*
 * Declares a type with no fields or methods.
 */
package com.quadefen.entity;

public class PraiseInfo {
}
