package com.evroro.dmsmms.entities;

/**
 * Element type of POSMResponse; the code reads none of its members.
 */
public class POSM {
}
