package com.galteza.kl.adapter;

public abstract class JobsAdapter extends android.widget.BaseAdapter {
}
