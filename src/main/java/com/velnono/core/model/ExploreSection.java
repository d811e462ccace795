/*
 * Builds the ordered list of explore sections from the "items" array and sorts them by slot. Each
 * custom section's contents are resolved from a references object keyed by section id. Without an
 * "items" array the sections stay null.
 */
package com.velnono.core.model;

import java.util.Arrays;
import java.util.Comparator;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class ExploreSection {

    private ExploreSectionItem[] _sections;

    public ExploreSection(JSONObject explore_sections, JSONObject references) {
        JSONArray sectionsArray = (JSONArray) explore_sections.get("items");

        if (null != sectionsArray) {
            _sections = new ExploreSectionItem[sectionsArray.size()];

            int i = 0;
            for (Object section : sectionsArray) {
                ExploreSectionItem item = new ExploreSectionItem((JSONObject) section);
                _sections[i++] = item;
                // Only CUSTOM items look up their contents, using the id after ExploreSectionItem
                // may have shortened it.
                if (item.get_type() == ExploreType.CUSTOM)
                    item.setCustomList((JSONArray) references.get(item.getId()));
            }
            // Sorts ascending by slot, so slots 3, 1, 2 become 1, 2, 3; the sort is stable, so
            // equal slots keep their JSON order.
            Arrays.sort(_sections, new Comparator<ExploreSectionItem>() {
                public int compare(ExploreSectionItem lhs, ExploreSectionItem rhs) {
                    return lhs.get_slot() - rhs.get_slot();
                }
            });
        }

    }

    public ExploreSectionItem[] get_sections() {
        return _sections;
    }

    public void set_sections(ExploreSectionItem[] _sections) {
        this._sections = _sections;
    }

}
