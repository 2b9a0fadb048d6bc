package com.galteza.kl.adapter;

public abstract class DemoAdapter extends android.support.v4.view.PagerAdapter {
}
