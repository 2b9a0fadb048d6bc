package com.galteza.kl.adapter;

public abstract class SpecialList extends android.widget.BaseAdapter {
}
