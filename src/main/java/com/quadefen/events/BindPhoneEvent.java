/*
 * Carries a list position together with a QuadeFenMessage.
 */
package com.quadefen.events;

import com.quadefen.bean.QuadeFenMessage;

public class BindPhoneEvent {

    public int postion;
    public QuadeFenMessage quadeFenMessage;

}
