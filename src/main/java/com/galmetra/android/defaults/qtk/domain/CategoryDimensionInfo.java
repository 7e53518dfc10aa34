package com.galmetra.android.defaults.qtk.domain;

import java.io.Serializable;

/**
 * Answer type of QtkService; the app reads none of its fields yet.
 */
public class CategoryDimensionInfo implements Serializable {
}
