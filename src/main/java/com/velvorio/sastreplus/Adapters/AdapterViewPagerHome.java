package com.velvorio.sastreplus.Adapters;

/**
 * Only the type of home's photo pager field; nothing fills that pager.
 */
public class AdapterViewPagerHome {
}
