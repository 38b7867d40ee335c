/*
 * Stand-in for the AMap search SDK: a city suggested when a POI search finds nothing. This
 * stand-in has no city list, so it suggests none.
 */
package com.amap.api.services.core;

public class SuggestionCity {
}
