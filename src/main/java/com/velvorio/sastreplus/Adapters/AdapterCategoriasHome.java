package com.velvorio.sastreplus.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvorio.sastreplus.R;
import com.velvorio.sastreplus.VO.CategoriasPadreVO;
import com.velvorio.sastreplus.utils.Singleton;

import java.util.List;

/**
 * The category list of home: one row with each category's name.
 */
public class AdapterCategoriasHome extends ArrayAdapter<CategoriasPadreVO> {

    private LayoutInflater inflate;
    /**
     * Static, so it is fetched once when the class loads and shared by every adapter.
     */
    private static Singleton singleton = Singleton.getInstance();

    /**
     * The adapter shows the same list the tasks add to; a change appears once notifyDataSetChanged
     * is called.
     */
    public AdapterCategoriasHome(Context context, List<CategoriasPadreVO> data) {
        super(context, R.layout.item_categorias_home, data);
        this.inflate = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view may have been row 0, so the top padding is set again for every position.
        // Right and bottom padding are always 0.
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.item_categorias_home, parent, false);
        }

        // The first row starts below home's header, as the first cells of the product grid do.
        convertView.setPadding(convertView.getPaddingLeft(), position == 0 ? singleton.getPaddingGrilla() : 0, 0, 0);

        ((TextView) convertView.findViewById(R.id.txtNombreCategoria)).setText(getItem(position).getNombre());
        return convertView;
    }
}
