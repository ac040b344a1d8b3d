/*
 * Created with the home activity, the id used to fetch sizes and a cart line. onCreate shows the
 * price and starts AsynkTaskTallasProducto, which fills listTallas and refreshes adapterTallas on
 * the main thread. Taps keep one selection, and the add button copies it into the cart line and
 * hands the line to Utils.
 */
package com.velvorio.sastreplus.Dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvorio.sastreplus.ActivityHome;
import com.velvorio.sastreplus.Adapters.AdapterTallas;
import com.velvorio.sastreplus.AsynkTask.AsynkTaskTallasProducto;
import com.velvorio.sastreplus.R;
import com.velvorio.sastreplus.VO.TallasVO;
import com.velvorio.sastreplus.VO.VOProductoCarrito;
import com.velvorio.sastreplus.utils.Singleton;
import com.velvorio.sastreplus.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Size picker of a product: lists its sizes from the store, marks the tapped one, shows the
 * price from the singleton, and puts the product with the chosen size into the cart.
 */
public class DialogTallas extends Dialog implements View.OnClickListener {

    private ActivityHome context;
    private String idProducto;
    private VOProductoCarrito producto;
    /**
     * Shared with the adapter and the size task, which both work on this same list object.
     */
    private List<TallasVO> listTallas = new ArrayList<>();
    private AdapterTallas adapterTallas;
    private Utils util = new Utils();
    private static Singleton singleton = Singleton.getInstance();

    public DialogTallas(ActivityHome context, String idProducto, VOProductoCarrito producto) {
        super(context);
        this.context = context;
        this.idProducto = idProducto;
        this.producto = producto;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tallas);

        ((TextView) findViewById(R.id.txtPrecioTallas)).setText("$" + util.miles(singleton.getValroFinalTotal()));

        // The adapter exists before the task starts, since the task notifies it after filling the
        // list.
        adapterTallas = new AdapterTallas(context, listTallas);
        ListView lvTallas = findViewById(R.id.lvTallas);
        lvTallas.setAdapter(adapterTallas);
        lvTallas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one size is chosen at a time.
                for (TallasVO talla : listTallas) {
                    talla.setSeleccionada(false);
                }
                listTallas.get(position).setSeleccionada(true);
                adapterTallas.notifyDataSetChanged();
            }
        });
        findViewById(R.id.btnAgregarTalla).setOnClickListener(this);

        // Started last, so its result arrives in a list and adapter that are already wired up;
        // until then the list is empty.
        new AsynkTaskTallasProducto(context, listTallas, adapterTallas, idProducto).execute();
    }

    @Override
    public void onClick(View v) {
        // Takes the first selected size; the tap handler keeps at most one selected.
        for (TallasVO talla : listTallas) {
            if (talla.isSeleccionada()) {
                producto.setIdTalla(talla.getId());
                // The size is set on the line first, then the line goes to Utils with "sumar".
                util.validacionAgregarProducto(producto, "sumar");
                // The home flow goes on to ActivityHome.verCarrito; other openers only close the
                // dialog.
                if (singleton.getVieneDe().equals("home")) {
                    ActivityHome.verCarrito();
                }
                dismiss();
                return;
            }
        }
        // Reached when no size is selected, including while the list is still empty; the dialog
        // stays open.
        Toast.makeText(context, "Selecciona una talla", Toast.LENGTH_SHORT).show();
    }
}
