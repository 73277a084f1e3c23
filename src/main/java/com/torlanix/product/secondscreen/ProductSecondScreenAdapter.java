/*
 * The list of the product page's lower half. Each model class is registered with its view holder, layout
 * and optional click listener; items are added in display order, each with the left, top and right gaps
 * that ProductDecoration leaves around its row.
 */
package com.torlanix.product.secondscreen;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.torlanix.base.views.multiadapter.ItemViewHolder;
import com.torlanix.base.views.multiadapter.OnItemClickListener;
import com.torlanix.product.IProduct;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class ProductSecondScreenAdapter extends RecyclerView.Adapter<ItemViewHolder<IProduct>> {

    /** One registered model class; its index is the view type. */
    private static final class Type {
        final Class<?> model;
        final Class<?> holder;
        final int layout;
        final OnItemClickListener listener;

        Type(Class<?> model, Class<?> holder, int layout, OnItemClickListener listener) {
            this.model = model;
            this.holder = holder;
            this.layout = layout;
            this.listener = listener;
        }
    }

    private final List<Type> types = new ArrayList<>();
    private final List<IProduct> items = new ArrayList<>();
    private final Map<IProduct, Rect> gaps = new IdentityHashMap<>();
    /** No row here needs the host, its lifecycle or the page's HTML: these three keep nothing. */
    public void setActivity(Activity activity) {
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    }

    public void setHtmlContent(String htmlContent) {
    }

    public <M extends IProduct> void register(Class<M> model, Class<? extends ItemViewHolder<M>> holder,
                                              @LayoutRes int layout, @Nullable OnItemClickListener<M> listener) {
        types.add(new Type(model, holder, layout, listener));
    }

    /** Appends an item; the caller notifies the change. */
    public void addItem(IProduct item, int left, int top, int right) {
        insertItem(items.size(), item, left, top, right);
    }

    /** Puts an item at index; the caller notifies the change. */
    public void insertItem(int index, IProduct item, int left, int top, int right) {
        items.add(index, item);
        gaps.put(item, new Rect(left, top, right, 0));
    }

    public IProduct getItem(int position) {
        return items.get(position);
    }

    public List<IProduct> getItems() {
        return items;
    }

    public Rect getGap(int position) {
        return gaps.get(items.get(position));
    }

    /** Position of the first item of exactly this class, or NO_POSITION. */
    public int findFirstPosition(Class<?> model) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getClass() == model) return i;
        }
        return RecyclerView.NO_POSITION;
    }

    /** View type of a registered model class, or -1. */
    public int getViewType(Class<?> model) {
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).model == model) return i;
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(items.get(position).getClass());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public ItemViewHolder<IProduct> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Type type = types.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(type.layout, parent, false);
        ItemViewHolder<IProduct> holder;
        try {
            holder = (ItemViewHolder<IProduct>) type.holder.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (type.listener != null) {
            view.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) type.listener.onItemClick(items.get(position), position);
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder<IProduct> holder, int position) {
        holder.bind(items.get(position));
    }
}
