/*
 * Builds the side navigation menu for an Activity. menu() creates a Drawer with the left layout,
 * finds its rows, sets which rows are visible from the stored user info and Singleton flags, and
 * wires each row. A row whose screen code matches the one passed to the constructor only calls
 * toggleLeftDrawer; any other row starts its target Activity and finishes the current one.
 * mostrarCategorias and logueadoPrueba later change row visibility through the view fields that
 * menu() fills, so they must be called after it. CircleTransform crops the profile photo into a
 * circle for Picasso.
 */
package com.velvorio.sastreplus;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velvorio.sastreplus.utils.SharedPreferencesManager;
import com.velvorio.sastreplus.utils.Singleton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuLateral {
    Activity context;
    /**
     * Screen code of the hosting Activity, compared in the listeners: 0 home, 1 profile, 2
     * history, 3 favourites, 4 chat, 5 blog, 7 social, 8 categories. No row checks 6, and the call
     * row checks no code.
     */
    int mirarActivity;
    private LinearLayout linear_home, linear_perfil, linear_historial, linear_favoritos, linear_chat, linear_blog, linear_llamar, linear_redes, linear_categorias;
    private ImageView imgFotoMenu;
    private RelativeLayout relImgMenu;
    private Singleton singleton = Singleton.getInstance();

    /**
     * Assigned in menu() and read by the listeners, which call toggleLeftDrawer when the user taps
     * the row of the current screen.
     */
    Drawer slide_me;

    public MenuLateral(Activity context, int mirarActivity){
        this.context = context;
        this.mirarActivity = mirarActivity;
    }

    public Drawer menu(){
        slide_me = new Drawer(context);
        // Set before the lookups below, which find the menu rows through the Activity rather than
        // through a view of their own.
        slide_me.setLeftBehindContentView(R.layout.menuizq);

        imgFotoMenu = context.findViewById(R.id.imgFotoMenu);
        relImgMenu = context.findViewById(R.id.relImgMenu);
        linear_home = context.findViewById(R.id.linear_home);
        linear_perfil = context.findViewById(R.id.linear_perfil);
        linear_historial = context.findViewById(R.id.linear_historial);
        linear_favoritos = context.findViewById(R.id.linear_favoritos);
        linear_chat = context.findViewById(R.id.linear_chat);
        linear_blog = context.findViewById(R.id.linear_blog);
        linear_llamar = context.findViewById(R.id.linear_llamar);
        linear_redes = context.findViewById(R.id.linear_redes);
        linear_categorias = context.findViewById(R.id.linear_categorias);

        // A stored value of "no" means no user is saved, so history and favourites are hidden; the
        // photo area is still shown. Any other value is parsed as JSON whose "foto" field is the
        // photo URL.
        if (SharedPreferencesManager.getInfoUser(context).equals("no")) {
            relImgMenu.setVisibility(View.VISIBLE);
            linear_historial.setVisibility(View.GONE);
            linear_favoritos.setVisibility(View.GONE);
        } else {
            try {
                String info = SharedPreferencesManager.getInfoUser(context);
                JSONObject jsonInfo = new JSONObject(info);
                relImgMenu.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(jsonInfo.getString("foto"))
                        .transform(new CircleTransform())
                        .into(imgFotoMenu);
            } catch (JSONException e) {
                // Bad JSON is only logged, so the photo is not loaded and the rows keep their
                // layout visibility.
                e.printStackTrace();
            }
        }

        // This only turns the row on; it stays as the layout set it when the flag is not "si".
        // mostrarCategorias handles both cases.
        if(singleton.getMostrarCategoriasLateral().equals("si")){
            linear_categorias.setVisibility(View.VISIBLE);
        }

        // Each navigation row follows one pattern. A guest resets the Singleton vieneMenu flag to
        // "no". The matching screen code only toggles the drawer. Any other code starts the target
        // with the slide-in animation and calls finish(), so the previous screen is not left on
        // the back stack.
        linear_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferencesManager.getInfoUser(context).equals("no")) {
                    singleton.setVieneMenu("no");
                }
                if(mirarActivity == 0){
                    slide_me.toggleLeftDrawer();
                }else{
                    Intent intent = new Intent(context, ActivityHome.class);
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.pull_in_from_left, R.anim.hold);
                    context.finish();
                }
            }
        });

        linear_perfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferencesManager.getInfoUser(context).equals("no")) {
                    singleton.setVieneMenu("no");
                }
                // For a guest, vieneMenu is set to "si", which replaces the "no" set just above,
                // before the login screen opens. A stored user opens ActivityPerfil instead.
                if(mirarActivity == 1) {
                    slide_me.toggleLeftDrawer();
                }else if (SharedPreferencesManager.getInfoUser(context).equals("no")) {
                    singleton.setVieneMenu("si");
                    Intent intent = new Intent(context, ActivityIngresar.class);
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.pull_in_from_left, R.anim.hold);
                    context.finish();
                } else {
                    Intent intent = new Intent(context, ActivityPerfil.class);
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.pull_in_from_left, R.anim.hold);
                    context.finish();
                }

            }
        });

        linear_historial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferencesManager.getInfoUser(context).equals("no")) {
                    singleton.setVieneMenu("no");
                }
                if(mirarActivity == 2){
                    slide_me.toggleLeftDrawer();
                }else{
                    Intent intent = new Intent(context, ActivityHistorial.class);
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.pull_in_from_left, R.anim.hold);
                    context.finish();
                }
            }
        });

        linear_favoritos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferencesManager.getInfoUser(context).equals("no")) {
                    singleton.setVieneMenu("no");
                }
                if(mirarActivity == 3){
                    slide_me.toggleLeftDrawer();
                }else{
                    Intent intent = new Intent(context, ActivityFavoritos.class);
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.pull_in_from_left, R.anim.hold);
                    context.finish();
                }
            }
        });

        linear_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferencesManager.getInfoUser(context).equals("no")) {
                    singleton.setVieneMenu("no");
                }
                if(mirarActivity == 4){
                    slide_me.toggleLeftDrawer();
                }else{
                    // The chat row, screen code 4, starts ActivityHome.
                    Intent intent = new Intent(context, ActivityHome.class);
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.pull_in_from_left, R.anim.hold);
                    context.finish();
                }

            }
        });

        linear_blog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the blog row onward, vieneMenu is reset to "no" for every user, not only
                // for guests.
                singleton.setVieneMenu("no");

                if(mirarActivity == 5){
                    slide_me.toggleLeftDrawer();
                }else{
                    // The blog row, screen code 5, also starts ActivityHome.
                    Intent intent = new Intent(context, ActivityHome.class);
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.pull_in_from_left, R.anim.hold);
                    context.finish();
                }
            }
        });

        // The row is hidden when the stored shop phone is "no", but its listener is still attached
        // below.
        if (SharedPreferencesManager.getTelTienda(context).equals("no")) {
            linear_llamar.setVisibility(View.GONE);
        }
        linear_llamar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleton.setVieneMenu("no");
                // ACTION_CALL places the call with a "tel:" URI built from the stored phone. If
                // CALL_PHONE is not granted, the click returns without doing anything. The current
                // Activity is not finished, so it is still there when the call ends.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + SharedPreferencesManager.getTelTienda(context)));
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                context.startActivity(intent);
            }
        });


        linear_redes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleton.setVieneMenu("no");

                if(mirarActivity == 7){
                    slide_me.toggleLeftDrawer();
                }else{
                    Intent intent = new Intent(context, ActivityRedes.class);
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.pull_in_from_left, R.anim.hold);
                    context.finish();
                }
            }
        });


        linear_categorias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singleton.setVieneMenu("no");
                if(mirarActivity == 8){
                    slide_me.toggleLeftDrawer();
                }else{
                    // Before categories open from the menu, the CategoriasHome flag is set to
                    // "no".
                    singleton.setCategoriasHome("no");
                    Intent intent = new Intent(context, ActivityCategoriasNuevo.class);
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.pull_in_from_left, R.anim.hold);
                    context.finish();

                }

            }
        });

        return slide_me;
    }

    /**
     * Unlike the check in menu(), this can also hide the row, so it can be called again after the
     * Singleton flag changes.
     */
    public void mostrarCategorias(){
        if(singleton.getMostrarCategoriasLateral().equals("si")){
            linear_categorias.setVisibility(View.VISIBLE);
        }else{
            linear_categorias.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the rows meant for a logged-in user without reading the stored user info or reloading
     * the photo.
     */
    public void logueadoPrueba(){
        relImgMenu.setVisibility(View.VISIBLE);
        linear_historial.setVisibility(View.VISIBLE);
        linear_favoritos.setVisibility(View.VISIBLE);

        if(singleton.getMostrarCategoriasLateral().equals("si")){
            linear_categorias.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picasso transformation that center-crops to a square and paints it as a circle. For a
     * 200x100 source, size is 100, x is 50 and y is 0, so the middle 100x100 square is kept and
     * drawn with radius 50.
     */
    public static class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // Bitmap.createBitmap may return the source itself when the crop covers the whole
            // image. The source is recycled only when a separate copy was made, so the shader
            // never reads a recycled bitmap.
            if (squaredBitmap != source) {
                source.recycle();
            }

            // The output is a size x size bitmap with the source config. Only the circle is
            // painted, and the pixels outside it are not touched.
            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // CLAMP tiling maps the square onto the canvas one to one, because both have the same
            // size and the circle never reaches past its edges.
            BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            // Recycled once the circle is drawn, since the canvas has already written its pixels
            // into the output bitmap.
            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // Picasso uses this key in its cache entries for the transformed result, so every
            // CircleTransform shares one key per image.
            return "circle";
        }
    }


}
