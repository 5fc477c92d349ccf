package com.nordevio.contactmodule.domain.model.staff.invite

// The invite-status calls answer with the invitations (all of them, or the one asked for).
typealias DataStatus = InviteDataResponse
typealias DataStatusById = Data
