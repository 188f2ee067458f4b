package com.alvetra.caponate.kt.model.interfaces;

import com.alvetra.caponate.kt.model.action.Action;
import com.alvetra.caponate.kt.model.section.Section;

/** What an element asks of the element or section that holds it. */
public interface ParentInterface {
    /**
     * Children take their percentage of this width, in px; a Section gives the screen width.
     */
    float getWidth();

    Section getParentSection();

    void propagateAction(Action theAction);

    DataSource getDataSource();

    SwitchListener getSwitchListener();

    TextFieldListener getTextFieldListener();
}
