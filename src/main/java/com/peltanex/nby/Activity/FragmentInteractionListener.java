package com.peltanex.nby.Activity;

// Fragment交互监听器
public interface FragmentInteractionListener {

}
