/*
 * Reuses the parent task's request, parsing and list update, and changes only the route after the
 * parent constructor has set the top-level one.
 */
package com.velvorio.sastreplus.Adapters;

import com.velvorio.sastreplus.ActivityHome;
import com.velvorio.sastreplus.AsynkTask.AsynkTaskCategoriasHome;
import com.velvorio.sastreplus.VO.CategoriasPadreVO;

import java.util.List;

/**
 * Loads the subcategories of one parent category into home's category list.
 */
public class AsynkTaskSubCategoriasCliente extends AsynkTaskCategoriasHome {

    public AsynkTaskSubCategoriasCliente(ActivityHome home, List<CategoriasPadreVO> list, AdapterCategoriasHome adapter, String idCliente, String idPapa) {
        super(home, list, adapter, idCliente);
        // Overwrites the route that the super constructor just set, e.g. subcategorias/7/3.
        this.ruta = "subcategorias/" + idCliente + "/" + idPapa;
    }
}
