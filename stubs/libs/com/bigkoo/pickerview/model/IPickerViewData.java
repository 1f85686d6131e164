// Stand-in for bigkoo pickerview's IPickerViewData (com.bigkoo.pickerview.model), which Maven
// Central does not serve. Written from the app's callers: an item of a picker list gives its
// shown text through getPickerViewText(); other items show their toString().
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
