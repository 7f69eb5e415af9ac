/*
 * Plugin activity that only shows the layout_recycler_wrap layout when created; it holds no other
 * logic or state.
 */
package com.cydaza.outsapp.activity;

import android.os.Bundle;

import com.cydaza.outsapp.R;
import com.qihoo360.replugin.loader.a.PluginFragmentActivity;

public class GotoActivity extends PluginFragmentActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_recycler_wrap);
  }
}
