package com.evroro.dmsmms.entities;

/**
 * Type of OrderDetailResponse.item; the code reads none of its members.
 */
public class CartItemDetailRes {
}
