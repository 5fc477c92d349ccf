/*
 * Binds IVideoMeetingRepository to VideoMeetingRepository, so Dagger supplies that implementation
 * wherever the interface is injected.
 */
package com.nordevio.eventplugin.di

import com.nordevio.videomeeting.data.api.repo.IVideoMeetingRepository
import com.nordevio.videomeeting.data.api.repo.VideoMeetingRepository

import dagger.Binds
import dagger.Module

@Module
interface EventWidgetBindingModule {
    @Binds
    fun videoMeetingRepository(impl: VideoMeetingRepository) : IVideoMeetingRepository
}
