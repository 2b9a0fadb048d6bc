package com.galteza.kl.adapter;

public abstract class MoneyAdapter extends android.widget.BaseAdapter {
}
