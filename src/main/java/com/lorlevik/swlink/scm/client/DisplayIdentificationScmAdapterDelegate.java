/*
 * Builds display identity for objects through two hooks that store their results.
 * initializeIdentifier reads an ScmAdapter's name into the name field, wraps it in a WTMessage,
 * and keeps that in msg; getDisplayIdentifier returns msg. initializeType looks up a localized
 * type for adapters and asks a type-message service for any other object.
 */
package com.lorlevik.swlink.scm.client;

import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUIUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;
import com.lorlevik.swlink.scm.ScmAdapter;

import java.io.Externalizable;

import wt.identity.DisplayIdentificationStandardDelegate;
import wt.identity.TypeMessageCalculatorInterface;
import wt.identity.identityResource;
import wt.services.applicationcontext.implementation.DefaultServiceProvider;
import wt.session.SessionHelper;
import wt.util.LocalizableMessage;
import wt.util.WTException;
import wt.util.WTMessage;
import wt.util.WTRuntimeException;

/**
 * Display identification delegate for SCM adapters: the identifier is built from the
 * adapter name and the type from the localized adapter type.
 */
public class DisplayIdentificationScmAdapterDelegate extends DisplayIdentificationStandardDelegate implements
        Externalizable {

    /**
     * Left unchanged when the object is not an ScmAdapter, so the message then holds null on a new
     * delegate or the last name read.
     */
    private Object name;
    private WTMessage msg;

    @Override
    protected void initializeIdentifier(Object obj) {
        try {
            if (obj instanceof ScmAdapter) {
                name = ((ScmAdapter) obj).getName();
            }

            // Uses entry "2" of identityResource, with the name as its only argument.
            msg = new WTMessage(identityResource.class.getName(), "2", new Object[]{name});
            setIdentifier(msg);

        } catch (WTRuntimeException wtre) {
            System.out.println(wtre);
            System.out.println("ignoring - set name to null ");
            name = null;
        }
    }

    @Override
    protected void initializeType(Object o) {
        if (VERBOSE) {
            System.out.println("DisplayIdentificationScmAdapterDelegate: initializeType");
        }
        if (o instanceof ScmAdapter) {
            try {
                String adapterType = AdapterClientUtils.getAdapterType(((ScmAdapter) o).getName());
                setType(AdapterAdminUIUtils.getLocalizedMessage(adapterType, SessionHelper.getLocale()));
            } catch (WTException e) {
                if (VERBOSE) {
                    System.out.println("Error in DisplayIdentificationScmAdapterDelegate: " + e.getLocalizedMessage());
                }
            }
        } else {
            // For objects that are not adapters, a TypeMessageCalculatorInterface is fetched from
            // DefaultServiceProvider for o, and it computes the type message.
            TypeMessageCalculatorInterface tmci = (TypeMessageCalculatorInterface) DefaultServiceProvider
                    .getService(TypeMessageCalculatorInterface.class, o);
            setType(tmci.CalculateTypeMessage(o));
        }
    }

    @Override
    public LocalizableMessage getDisplayIdentifier() {
        // Null until initializeIdentifier has built a message.
        return msg;
    }
}
