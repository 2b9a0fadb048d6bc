package com.galteza.kl.adapter;

public abstract class TestAdapter extends android.widget.BaseAdapter {
}
