package mobi.jallenix.manzaning.events;

import java.util.ArrayList;

import mobi.jallenix.manzaning.api.model.Category;

/**
 * Cuando en el panel de Categorias se le da a Aplicar
 */
public class OnApplyCategoryFilterEvent {

    /**
     * Stores the caller's list itself, not a copy, so later changes to it show through.
     */
    ArrayList<Category> categories;

    public OnApplyCategoryFilterEvent(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
