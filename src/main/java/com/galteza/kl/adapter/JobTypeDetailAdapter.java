package com.galteza.kl.adapter;

public abstract class JobTypeDetailAdapter extends android.widget.BaseAdapter {
}
