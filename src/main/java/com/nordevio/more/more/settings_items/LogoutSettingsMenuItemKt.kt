package com.nordevio.more.more.settings_items
