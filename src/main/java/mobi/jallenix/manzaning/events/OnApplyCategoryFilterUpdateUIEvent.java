package mobi.jallenix.manzaning.events;

import java.util.ArrayList;

import mobi.jallenix.manzaning.api.model.Category;

/**
 * Actualización de la UI con el filtro de Categorias
 */
public class OnApplyCategoryFilterUpdateUIEvent {

    /**
     * Holds the caller's list itself, not a copy, so later edits by the sender are visible here.
     */
    ArrayList<Category> categories;

    public OnApplyCategoryFilterUpdateUIEvent(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
