/*
 * Binds each store product into a grid cell. getView fills in the name, image, price and like
 * state. When the item's promo value is positive, it also shows a discounted price, the
 * struck-through original, a percent badge and a confetti burst. The final price it computes goes
 * to a per-cell cart listener, and the like and unlike icons get listeners that change the item
 * and then call notifyDataSetChanged. The cart listeners call copiarVo or copiarVoSinTallas, which
 * copy the product into a cart record and then either open a size dialog or add the record at
 * once.
 */
package com.velvorio.sastreplus.Adapters;

import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvorio.sastreplus.ActivityHome;
import com.velvorio.sastreplus.Dialogs.DialogTallas;
import com.velvorio.sastreplus.R;
import com.velvorio.sastreplus.VO.ProductosTiendaVO;
import com.velvorio.sastreplus.VO.VOProductoCarrito;
import com.velvorio.sastreplus.utils.Singleton;
import com.velvorio.sastreplus.utils.Utils;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class AdapterTodosLosProductos extends ArrayAdapter<ProductosTiendaVO> {

    private LayoutInflater inflate;
    private List<ProductosTiendaVO> listProductos;
    /**
     * Typed as ActivityHome rather than a plain Context because the like listeners call
     * lanzarServicioLike on it.
     */
    ActivityHome context;
    /**
     * Static, so every adapter instance shares it; the size listener writes the origin and the
     * final total into it before the dialog opens.
     */
    static Singleton singleton = Singleton.getInstance();
    /**
     * Top padding in pixels for the first two cells; sobreescribirPIxels can replace it.
     */
    int paddingGrilla;

    Utils util= new Utils();
    /**
     * medidas is the starting top padding; getView inflates its own v_2 layout rather than the one
     * given to super.
     */
    public AdapterTodosLosProductos(ActivityHome context, List<ProductosTiendaVO> listaProductos,int medidas){
        super(context, R.layout.item_view_pager_home,listaProductos);
        inflate= LayoutInflater.from(context);
        this.listProductos= listaProductos;
        this.context=context;
        this.paddingGrilla= medidas;
    }

    @Override public View getView(final int position, View view, ViewGroup parent) {

        // A recycled view may still carry another product's padding, visibility and listeners, so
        // everything below is set again on every call.
        if(view==null){
            view= inflate.inflate(R.layout.item_view_pager_home_v_2,parent,false);

        }


        // Only positions 0 and 1 get the top padding; the else branch resets it so a recycled view
        // moved to a later position loses it.
        if(position==0 || position==1){ view.setPadding(0, paddingGrilla, 0, 0);
        }else{
            view.setPadding(0, 0, 0, 0);
        }

        ImageView imgCategoria =  view.findViewById(R.id.imgCategoriaV2);
        ImageView imgPorcentajePromo= view.findViewById(R.id.imgPorcentajePromoV2);

        TextView txtTituloProducto= view.findViewById(R.id.txtTituloProductoVpHomeV2);
        TextView txtPrecioTachado= view.findViewById(R.id.txtPrecioTachadoProductoVpHomeV2);
        TextView txtPrecioProductoVpHome= view.findViewById(R.id.txtPrecioProductoVpHomeV2);
        TextView txtPorcentaje= view.findViewById(R.id.txtPorcentajeV2);
        ImageView imgFavoritoVpHome=view.findViewById(R.id.imgFavoritoVpHomeV2);
        ImageView imgFavoritoVpHomeOff=view.findViewById(R.id.imgFavoritoVpHomeV2Off);
        ImageView imgAgregarVpHome=view.findViewById(R.id.imgAgregarVpHomeV2);
        imgFavoritoVpHome.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.btn_favorito_on, null));
        KonfettiView konfettiView = view.findViewById(R.id.konfettiView);


        int anchoRound= context.getResources().getDimensionPixelSize(R.dimen.ancho_alto_v2);
        int altoRound= context.getResources().getDimensionPixelSize(R.dimen.alto_v2);


        // Picasso loads the image asynchronously, rounds only the top corners with radius 10 and
        // resizes it to the two dimension resources.
        Picasso.with(context).load(getItem(position).getImagen()).transform(new RoundedCornersTransformation(10,0, RoundedCornersTransformation.CornerType.TOP)).resize(anchoRound, altoRound).into(imgCategoria);

        imgAgregarVpHome.setImageDrawable(util.drawableColorUno(context, ResourcesCompat.getDrawable(context.getResources(), R.drawable.image_carro, null)));
        imgFavoritoVpHome.setImageDrawable(util.drawableColorTres(context, ResourcesCompat.getDrawable(context.getResources(), R.drawable.btn_favorito_on, null)));
        imgFavoritoVpHomeOff.setImageDrawable(util.drawableBlanco(context, ResourcesCompat.getDrawable(context.getResources(), R.drawable.btn_favorito_on_nuevo, null)));
        imgPorcentajePromo.setImageDrawable(util.drawableColorTres(context, ResourcesCompat.getDrawable(context.getResources(), R.drawable.etiquetata_uno, null)));

        txtTituloProducto.setTextColor(util.backColoTres(context));
        txtTituloProducto.setText(getItem(position).getNombre());
        txtPrecioProductoVpHome.setText("$"+miles(getItem(position).getPrecio()));

        String finalValorDelProducto;
        // The promo value is parsed as is, so "15.5" keeps its whole percent, 15.
        int valor= (int) Double.parseDouble(getItem(position).getValor_promo());

        // Example: promo 15 on price 20000 gives 15*20000/100 = 3000 off, so 17000; integer
        // division drops remainders, so 15 on 999 gives 149 off and 850.
        if(valor>0){
            // precio con el porcentaje de la promoción descontado
            int precioOriginal= (int) Double.parseDouble(getItem(position).getPrecio());
            int porcentajeDescuento= (valor*precioOriginal)/100;
            precioOriginal= (precioOriginal-porcentajeDescuento);
            // Kept as plain digits without separators; the size listener stores this string in the
            // Singleton as the final total.
            finalValorDelProducto=precioOriginal+"";
            txtPorcentaje.setText(valor+"%");

            txtPrecioTachado.setText("$"+util.miles(getItem(position).getPrecio()));
            txtPrecioTachado.setPaintFlags(txtPrecioTachado.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The displayed price becomes the discounted value, overwriting the undiscounted text
            // set a few lines above.
            txtPrecioProductoVpHome.setText("$"+util.miles(precioOriginal+""));

            imgPorcentajePromo.setVisibility(View.VISIBLE);
            txtPorcentaje.setVisibility(View.VISIBLE);
            txtPrecioTachado.setVisibility(View.VISIBLE);
            konfettiView.setVisibility(View.VISIBLE);

            konfettiView.build()
                    .addColors(ContextCompat.getColor(context, R.color.kt_1), ContextCompat.getColor(context, R.color.kt_2), ContextCompat.getColor(context, R.color.kt_3), ContextCompat.getColor(context, R.color.kt_4), ContextCompat.getColor(context, R.color.kt_5), ContextCompat.getColor(context, R.color.kt_6), ContextCompat.getColor(context, R.color.kt_7))
                    .setDirection(0.0, 359.0)
                    .setSpeed(1f, 5f)
                    .setFadeOutEnabled(true)
                    .setTimeToLive(2000L)
                    .addShapes(Shape.RECT, Shape.CIRCLE)
                    .addSizes(new Size(12, 5f))
                    .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                    .stream(20, 2000L);


        }else{
            // Without a promo the final value is the raw price string exactly as received.
            finalValorDelProducto=getItem(position).getPrecio();
            imgPorcentajePromo.setVisibility(View.GONE);
            txtPorcentaje.setVisibility(View.GONE);
            txtPrecioTachado.setVisibility(View.GONE);
            konfettiView.setVisibility(View.GONE);

            txtPrecioProductoVpHome.setText("$"+util.miles(getItem(position).getPrecio()));
        }

        // megusta is parsed as an integer, and any positive value shows the filled heart instead
        // of the outline one.
        if(Integer.parseInt(getItem(position).getMegusta())>0){
            imgFavoritoVpHome.setVisibility(View.VISIBLE);
            imgFavoritoVpHomeOff.setVisibility(View.GONE);
        }else{
            imgFavoritoVpHome.setVisibility(View.GONE);
            imgFavoritoVpHomeOff.setVisibility(View.VISIBLE);
        }

        // New listeners are made on each bind, so they capture this position and this computed
        // price instead of the previous product's.
        imgAgregarVpHome.setOnClickListener(new AdapterTodosLosProductosTallasListener(this, position, finalValorDelProducto, txtPrecioProductoVpHome));
        imgFavoritoVpHome.setOnClickListener(new AdapterTodosLosProductosDislikeListener(this, position, imgFavoritoVpHome, imgFavoritoVpHomeOff));

        imgFavoritoVpHomeOff.setOnClickListener(new AdapterTodosLosProductosLikeListener(this,position, imgFavoritoVpHome, imgFavoritoVpHomeOff));
        return view;
    }

    /**
     * Strips every dot, parses the rest as a BigDecimal, truncates it to a long and groups with
     * commas; "1.500" becomes 1500 and then "1,500", and "20000" becomes "20,000".
     */
    public String miles(String sinComasNinPuntos){
        sinComasNinPuntos=sinComasNinPuntos.replace(".","");
        BigDecimal number = new BigDecimal(sinComasNinPuntos);
        DecimalFormatSymbols formatSymbols = DecimalFormatSymbols.getInstance();
        formatSymbols.setGroupingSeparator(',');
        DecimalFormat formateador = new DecimalFormat("###,###.##", formatSymbols);
        return formateador.format(number.longValue());
    }

    /**
     * Copies every product field into a cart record. The final value comes from the displayed
     * price text with its commas and dots removed. The dialog is then opened with the id read from
     * listProductos, the same list the adapter shows.
     */
    public void copiarVo(int position, ProductosTiendaVO item, String valor){
        VOProductoCarrito vo= new VOProductoCarrito();
        vo.setCategoria(item.getCategoria());
        vo.setCliente(item.getCliente());
        vo.setColores(item.getColores());
        vo.setDescripcion(item.getDescripcion());
        vo.setDisponible(item.getDisponible());
        vo.setEstado(item.getEstado());
        vo.setFecha_creacion(item.getFecha_creacion());
        vo.setId(item.getId());
        vo.setNombre(item.getNombre());
        vo.setPrecio(item.getPrecio());
        vo.setTallas(item.getTallas());
        vo.setVideo(item.getVideo());
        vo.setDescripcion_promo(item.getDescripcion_promo());
        vo.setId_promocion(item.getId_promocion());
        vo.setValor_promo(item.getValor_promo());
        vo.setId_producto_promo(item.getId_producto_promo());
        vo.setFecha_promo(item.getFecha_promo());
        vo.setEstado_promo(item.getEstado_promo());
        vo.setLikes(item.getLikes());
        vo.setMegusta(item.getMegusta());
        vo.setGaleria(item.getGaleria());
        vo.setImagen(item.getImagen());
        vo.setValorProductoFinal(valor.replace(",","").replace(".",""));
        DialogTallas dialogTallas = new DialogTallas(context,listProductos.get(position).getId(), vo);
        Window window = dialogTallas.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The dialog window spans the full width and fills horizontally.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.FILL_HORIZONTAL;
        // Clearing the dim flag leaves the screen behind the dialog undarkened.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dialogTallas.show();
    }

    /**
     * Builds the same cart record as copiarVo but opens no dialog; it hands the record to
     * validacionAgregarProducto with "sumar".
     */
    public void copiarVoSinTallas(ProductosTiendaVO item, String valor){
        VOProductoCarrito vo= new VOProductoCarrito();
        vo.setCategoria(item.getCategoria());
        vo.setCliente(item.getCliente());
        vo.setColores(item.getColores());
        vo.setDescripcion(item.getDescripcion());
        vo.setDisponible(item.getDisponible());
        vo.setEstado(item.getEstado());
        vo.setFecha_creacion(item.getFecha_creacion());
        vo.setId(item.getId());
        vo.setNombre(item.getNombre());
        vo.setPrecio(item.getPrecio());
        vo.setTallas(item.getTallas());
        vo.setVideo(item.getVideo());
        vo.setDescripcion_promo(item.getDescripcion_promo());
        vo.setId_promocion(item.getId_promocion());
        vo.setValor_promo(item.getValor_promo());
        vo.setId_producto_promo(item.getId_producto_promo());
        vo.setFecha_promo(item.getFecha_promo());
        vo.setEstado_promo(item.getEstado_promo());
        vo.setLikes(item.getLikes());
        vo.setMegusta(item.getMegusta());
        vo.setGaleria(item.getGaleria());
        vo.setImagen(item.getImagen());
        vo.setValorProductoFinal(valor.replace(",","").replace(".",""));
        util.validacionAgregarProducto(vo, "sumar");
    }

    /**
     * Only sets the field; the new padding shows up the next time getView binds position 0 or 1.
     */
    public void sobreescribirPIxels(int valor){
        paddingGrilla= valor;
    }

}
