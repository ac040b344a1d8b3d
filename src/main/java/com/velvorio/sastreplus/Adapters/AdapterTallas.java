/*
 * Shows each size as a text cell whose background marks whether that size is selected. getView
 * reads the TallasVO at the position and sets its text. It then picks either the shape_tallas
 * drawable or a white colour, depending on the item's selected flag.
 */
package com.velvorio.sastreplus.Adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.velvorio.sastreplus.R;
import com.velvorio.sastreplus.VO.TallasVO;
import com.velvorio.sastreplus.utils.TextHelvetica;

import java.util.List;

public class AdapterTallas extends ArrayAdapter<TallasVO> {


    /**
     * Kept from construction, but getView reads rows through getItem instead.
     */
    private List<TallasVO> listTallas;
    Context context;

    private LayoutInflater inflate;

    public AdapterTallas(Context context, List<TallasVO> data) {
        super(context, R.layout.item_tallas, data);
        this.inflate = LayoutInflater.from(context);
        this.listTallas = data;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled convertView already holds this layout, so only its text and background are
        // reset below.
        if(convertView == null){

            convertView= inflate.inflate(R.layout.item_tallas, parent, false);
        }

        final TextHelvetica txtTalla=convertView.findViewById(R.id.txtTallaItem);
        final LinearLayout lnContenedor=convertView.findViewById(R.id.lnContTalla);

        txtTalla.setText(getItem(position).getTalla());

        // Both branches set a background. A recycled cell that was selected therefore loses its
        // highlight when it is rebound to an unselected size.
        if(getItem(position).isSeleccionada()){

            // setBackground exists only from Jelly Bean (API 16), so older devices use
            // setBackgroundDrawable instead.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {

                lnContenedor.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_tallas));
            }
            else
            {
                lnContenedor.setBackground(context.getResources().getDrawable(R.drawable.shape_tallas));
            }
        }else{

            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {

                lnContenedor.setBackgroundColor(context.getResources().getColor(R.color.blanco));
            }
            else
            {
                lnContenedor.setBackgroundColor(context.getResources().getColor(R.color.blanco));
            }
        }




        return convertView;
    }







}
