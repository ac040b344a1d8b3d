/*
 * Fills each row of the home screen's recommended product list and wires up the row's add and
 * favourite buttons. getView reads the item at the position and shows its image, name and price.
 * When the promo percent is above zero, it also works out a discounted price and hands that value
 * to the add listener. Tapping add on an item whose tallas flag is "1" copies it into a cart
 * object and opens a size dialog at the bottom of the screen. Other items are copied and passed to
 * Utils to be added, and then the cart is shown. Favourite taps change the item's like fields,
 * refresh the list and call the host activity's like service.
 */
package com.velvorio.sastreplus.Adapters;

import android.app.Dialog;
import android.graphics.Color;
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
import com.velvorio.sastreplus.utils.BitmapBorderTransformation;
import com.velvorio.sastreplus.utils.SharedPreferencesManager;
import com.velvorio.sastreplus.utils.Singleton;
import com.velvorio.sastreplus.utils.Utils;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import org.json.JSONException;

public class AdapterProductosRecomendadosNuevo extends ArrayAdapter<ProductosTiendaVO> {


    /**
     * The same list is given to the superclass. copiarVo reads it by position to get the id for
     * the size dialog, so it must stay in step with the adapter's items.
     */
    private List<ProductosTiendaVO> listProductos;
    /**
     * Typed as ActivityHome rather than a plain Context because the like listeners call
     * lanzarServicioLike on it.
     */
    ActivityHome context;
    /**
     * One Utils per adapter, used for tinting icons, formatting prices and adding products to the
     * cart.
     */
    Utils util=new Utils();

    private LayoutInflater inflate;
    /**
     * Static, so every instance shares it. The add listener writes the origin and the final value
     * here before opening the size dialog.
     */
    private static Singleton singleton = Singleton.getInstance();

    public AdapterProductosRecomendadosNuevo(ActivityHome context, List<ProductosTiendaVO> data) {
        super(context, R.layout.item_nuevo_recomendados, data);
        this.inflate = LayoutInflater.from(context);
        this.listProductos = data;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Rows are recycled. A non-null convertView already holds this layout, so below only
        // contents and visibility are reset. Each branch must set every view's visibility, or a
        // reused row would keep the previous product's state.
        if(convertView == null){

            convertView= inflate.inflate(R.layout.item_nuevo_recomendados, parent, false);
        }



        final ImageView imgFoto=convertView.findViewById(R.id.imgProductoNuevo);
        final TextView txtNombre=convertView.findViewById(R.id.txtNombreProductoNuevo);
        final TextView txtValor=convertView.findViewById(R.id.txtPrecioTachadoNuevo);
        final TextView txtValorProducto=convertView.findViewById(R.id.txtPrecioNuevo);
        final ImageView imgFavorito=convertView.findViewById(R.id.imgFavRecomendado);
        final ImageView imgFavoritoOff=convertView.findViewById(R.id.imgFavRecomendadoOff);
        final ImageView imgAgregar=convertView.findViewById(R.id.imgAgregarRecomendado);
        final ImageView imgPorcentaje=convertView.findViewById(R.id.imgPorcentajeRecoNuevo);
        final TextView txtPorcentaje=convertView.findViewById(R.id.txtPorcentajeRecoNuevo);
        final KonfettiView konfetti=convertView.findViewById(R.id.konfettiViewReco);

        // The icons are tinted again through Utils on every bind, before any of their visibility
        // is decided.
        imgFavorito.setImageDrawable(util.drawableColorTres(this.context,ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.btn_favorito_on, null)));
        imgAgregar.setImageDrawable(util.drawableBlanco(this.context,ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.btn_agregar_nuevo, null)));
        imgFavoritoOff.setImageDrawable(util.drawableBlanco(this.context,ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.btn_favorito_on_nuevo, null)));
        imgPorcentaje.setImageDrawable(util.drawableColorTres(this.context,ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.etiquetata_uno, null)));

        int width = this.context.getResources().getDimensionPixelSize (R.dimen.nuevo_ancho_recomendado);
        int height = this.context.getResources().getDimensionPixelSize(R.dimen.nuevo_alto_recomendado);

        // Picasso loads the image asynchronously and cancels an earlier request into the same
        // ImageView. A recycled row therefore ends up with this item's image, not a late-arriving
        // old one.
        Picasso.with(context)
                .load(getItem(position).getImagen())
                .transform(new BitmapBorderTransformation(0,20, Color.WHITE))
                .into(imgFoto);






        txtNombre.setText(getItem(position).getNombre());

        // This uses the class's own miles. Both promo branches below replace this text with
        // util.miles.
        txtValorProducto.setText("$"+miles(getItem(position).getPrecio()));
        // The promo value is parsed as is, so "15.5" keeps its whole percent, 15.
        int porcentajePromo=(int)Double.parseDouble(getItem(position).getValor_promo());
        // Final so the add listener can capture it. It holds either the discounted whole number as
        // text or the unchanged price text.
        final String valorDelProducto;
        if(porcentajePromo>0){

            // Worked example: price "50000" with promo 20 gives promoAplicada = 20*50000/100 =
            // 10000 and valorFinal = 40000. Integer division drops fractions, so 15% of 999 gives
            // 149 and a final value of 850.
            int valorPrecio=(int)Double.parseDouble(getItem(position).getPrecio());
            int promoAplicada=porcentajePromo*valorPrecio/100;
            int valorFinal=valorPrecio-promoAplicada;
            valorDelProducto=""+valorFinal;
            // A promo row shows the percent badge, the original price struck through, and the
            // discounted price.
            txtPorcentaje.setText(porcentajePromo+"%");
            txtValor.setText("$"+util.miles(getItem(position).getPrecio()));
            // The strike flag is added with OR so that other paint flags stay. The else branch
            // hides this view, so a flag left over on a recycled row is never seen.
            txtValor.setPaintFlags(txtValor.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txtValorProducto.setText("$"+util.miles(""+valorFinal));

            imgPorcentaje.setVisibility(View.VISIBLE);
            txtPorcentaje.setVisibility(View.VISIBLE);
            txtValor.setVisibility(View.VISIBLE);
            konfetti.setVisibility(View.VISIBLE);

            //animacion de konfetti
            konfetti.build()
                    .addColors(ContextCompat.getColor(context, R.color.kt_1), ContextCompat.getColor(context, R.color.kt_2), ContextCompat.getColor(context, R.color.kt_3),
                            ContextCompat.getColor(context, R.color.kt_4), ContextCompat.getColor(context, R.color.kt_5),
                            ContextCompat.getColor(context, R.color.kt_6),ContextCompat.getColor(context, R.color.kt_7))
                    .setDirection(0.0, 359.0)
                    .setSpeed(1f, 5f)
                    .setFadeOutEnabled(true)
                    .setTimeToLive(2000L)
                    .addShapes(Shape.RECT, Shape.CIRCLE)
                    .addSizes(new Size(12, 5f))
                    .setPosition(-50f, konfetti.getWidth() + 50f, -50f, -50f)
                    .stream(20, 2000L);

        }else{

            // Without a promo, the raw price text is passed on unchanged and every promo widget is
            // hidden.
            valorDelProducto=getItem(position).getPrecio();
            imgPorcentaje.setVisibility(View.GONE);
            txtPorcentaje.setVisibility(View.GONE);
            txtValor.setVisibility(View.GONE);
            konfetti.setVisibility(View.GONE);

            txtValorProducto.setText("$"+util.miles(getItem(position).getPrecio()));
        }


        //mostrar si tiene likes o no
        if(Integer.parseInt(getItem(position).getMegusta())>0){

            // getMegusta must hold integer text, because Integer.parseInt throws
            // NumberFormatException otherwise. Both branches then hide both heart icons.
            imgFavoritoOff.setVisibility(View.GONE);
            imgFavorito.setVisibility(View.GONE);
        }else{
            imgFavoritoOff.setVisibility(View.GONE);
            imgFavorito.setVisibility(View.GONE);
        }

        // The listener captures position and valorDelProducto from this bind. A new listener is
        // set on every bind, which replaces the one a recycled row carried.
        imgAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //PRIMERO CONSULTO SI NECESITA TALLAS ENTONCES ABRO EL DIALOG CON LAS TALLAS

                    if(getItem(position).getTallas().equals("1")) {

                        // The origin and the final value are stored on the shared singleton before
                        // copiarVo opens the dialog.
                        singleton.setVieneDe("home");
                        singleton.setValroFinalTotal(valorDelProducto);
                        // The shown text, for example "$40,000", is passed as the price, and
                        // copiarVo removes its commas and dots.
                        copiarVo(position,getItem(position),txtValorProducto.getText().toString());
                    }else {

                        // Items without sizes go straight to the cart. The cart is then opened
                        // through a static call on ActivityHome.
                        copiarVoSinTallas(getItem(position),txtValorProducto.getText().toString());
                        ActivityHome.verCarrito();
                    }


            }
        });

        imgFavorito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The change is made on the item itself, so notifyDataSetChanged rebinds the row
                // with megusta "0". The like service is then called with the item's id, and a
                // JSONException from it is only printed.
                getItem(position).setLikeControl(false);
                getItem(position).setMegusta("0");
                imgFavorito.setVisibility(View.VISIBLE);
                imgFavoritoOff.setVisibility(View.GONE);
                notifyDataSetChanged();
                try {
                    context.lanzarServicioLike(getItem(position).getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        imgFavoritoOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local like state changes only when getInfoUser is not "no". The service call
                // below runs in both cases.
                if(!SharedPreferencesManager.getInfoUser(context).equals("no") ) {

                   getItem(position).setLikeControl(true);
                   getItem(position).setMegusta("1");
                   imgFavorito.setVisibility(View.VISIBLE);
                   imgFavoritoOff.setVisibility(View.GONE);
                   notifyDataSetChanged();
               }

                try {
                    context.lanzarServicioLike(getItem(position).getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }






    /**
     * Removes every dot, then parses the text with BigDecimal. It formats the long value with a
     * pattern whose grouping separator is forced to a comma, so "25000" gives "25,000". Text that
     * is not a number makes BigDecimal throw NumberFormatException.
     */
    public String miles(String numero) {
        numero=numero.replace(".","");
        BigDecimal bd = new BigDecimal(numero);


        DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance();
        otherSymbols.setGroupingSeparator(',');

        DecimalFormat formatter = new DecimalFormat("###,###.##", otherSymbols);
        return formatter.format(bd.longValue());
    }


    /**
     * Copies every product field into a new cart object, and sets its final value from the shown
     * price text with commas and dots removed. It then opens DialogTallas with the copy and the id
     * taken from listProductos at pos. From getView, pos and vo refer to the same item.
     */
    public void copiarVo(int pos, ProductosTiendaVO vo,String valorDelProducto){

        VOProductoCarrito voP=new VOProductoCarrito();

        voP.setCategoria(vo.getCategoria());
        voP.setCliente(vo.getCliente());
        voP.setColores(vo.getColores());
        voP.setDescripcion(vo.getDescripcion());
        voP.setDisponible(vo.getDisponible());
        voP.setEstado(vo.getEstado());
        voP.setFecha_creacion(vo.getFecha_creacion());
        voP.setId(vo.getId());
        voP.setNombre(vo.getNombre());
        voP.setPrecio(vo.getPrecio());
        voP.setTallas(vo.getTallas());
        voP.setVideo(vo.getVideo());
        voP.setDescripcion_promo(vo.getDescripcion_promo());
        voP.setId_promocion(vo.getId_promocion());
        voP.setValor_promo(vo.getValor_promo());
        voP.setId_producto_promo(vo.getId_producto_promo());
        voP.setFecha_promo(vo.getFecha_promo());
        voP.setEstado_promo(vo.getEstado_promo());
        voP.setLikes(vo.getLikes());
        voP.setMegusta(vo.getMegusta());
        voP.setGaleria(vo.getGaleria());
        voP.setImagen(vo.getImagen());

        voP.setValorProductoFinal(valorDelProducto.replace(",","").replace(".",""));



        // Window attributes are changed before show. The dialog is set to full width, pinned to
        // the bottom, and has FLAG_DIM_BEHIND masked out so the screen behind it is not dimmed.
        Dialog customDialog = new DialogTallas(context,listProductos.get(pos).getId(),voP);
        Window window = customDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        customDialog.show();
    }

    /**
     * Does the same field copy as copiarVo but opens no dialog. The copy goes straight to Utils
     * with "sumar".
     */
    public void copiarVoSinTallas(ProductosTiendaVO vo,String valorDelProducto){

        VOProductoCarrito voP=new VOProductoCarrito();

        voP.setCategoria(vo.getCategoria());
        voP.setCliente(vo.getCliente());
        voP.setColores(vo.getColores());
        voP.setDescripcion(vo.getDescripcion());
        voP.setDisponible(vo.getDisponible());
        voP.setEstado(vo.getEstado());
        voP.setFecha_creacion(vo.getFecha_creacion());
        voP.setId(vo.getId());
        voP.setNombre(vo.getNombre());
        voP.setPrecio(vo.getPrecio());
        voP.setTallas(vo.getTallas());
        voP.setVideo(vo.getVideo());
        voP.setDescripcion_promo(vo.getDescripcion_promo());
        voP.setId_promocion(vo.getId_promocion());
        voP.setValor_promo(vo.getValor_promo());
        voP.setId_producto_promo(vo.getId_producto_promo());
        voP.setFecha_promo(vo.getFecha_promo());
        voP.setEstado_promo(vo.getEstado_promo());
        voP.setLikes(vo.getLikes());
        voP.setMegusta(vo.getMegusta());
        voP.setGaleria(vo.getGaleria());
        voP.setImagen(vo.getImagen());

        voP.setValorProductoFinal(valorDelProducto.replace(",","").replace(".",""));



        util.validacionAgregarProducto(voP, "sumar");

    }
}
