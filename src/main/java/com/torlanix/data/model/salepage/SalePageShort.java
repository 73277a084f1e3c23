package com.torlanix.data.model.salepage;

import java.math.BigDecimal;

/**
 * A sale page as lists show it: its id, title and price.
 */
public class SalePageShort {
    public int SalePageId;
    public String Title;
    public BigDecimal Price;
}
