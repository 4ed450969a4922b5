/*
 * A RecyclerView adapter base that adds nothing to RecyclerView.Adapter.
 */
package br.com.norrorex.makaduevento.base

import android.support.v7.widget.RecyclerView

abstract class BaseAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>()
