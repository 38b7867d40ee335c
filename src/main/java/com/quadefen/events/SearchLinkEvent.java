/*
 * Carries a BearLink plus a tag set to the runtime class name.
 */
package com.quadefen.events;

import com.quadefen.bean.BearLink;

public class SearchLinkEvent {

    public BearLink bearLink;
    public String tag = this.getClass().getName();

}
