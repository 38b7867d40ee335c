/*
 * Empty class with no fields or methods, so it holds no data.
 */
package com.quadefen.bean;

public class QuadefenSearchBean {
}
