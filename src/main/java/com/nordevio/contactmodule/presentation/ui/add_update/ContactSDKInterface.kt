package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * What an application hosting the contact module offers the edit-profile view model (its `appe`);
 * the view model reads none of it yet.
 */
interface ContactSDKInterface
