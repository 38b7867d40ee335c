/*
 * An empty class whose instances carry no data beyond their type.
 */
package com.quadefen.events;

public class DelCoolSitEvent {
}
