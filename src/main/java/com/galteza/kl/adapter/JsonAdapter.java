package com.galteza.kl.adapter;

public abstract class JsonAdapter extends android.widget.BaseAdapter {
}
