package com.fenrozo.babywatch2.api.module.user;

/** Reply of the feedback request; no field is read. */
public class Advice {
}
