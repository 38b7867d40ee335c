/*
 * Empty Serializable class whose fixed serialVersionUID keeps serialized forms compatible.
 */
package com.quadefen.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {


	private static final long serialVersionUID = 7412400322285690555L;

}
