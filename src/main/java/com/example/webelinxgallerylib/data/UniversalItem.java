package com.example.webelinxgallerylib.data;

/**
 * Base of every gallery grid item; the selected flag drives the check mark.
 */
public class UniversalItem {
    /**
     * False until set; MediaHolder shows the check mark only while it is true.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
