package com.galteza.kl.db;

public abstract class ScdAdapter extends android.widget.BaseAdapter {
}
