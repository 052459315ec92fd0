package com.peltanex.nby.Util;

/*
 * ReservedHolder 保留持有者
 */
public class ReservedHolder {

}
