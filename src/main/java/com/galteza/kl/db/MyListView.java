package com.galteza.kl.db;

public class MyListView extends android.widget.ListView {
}
