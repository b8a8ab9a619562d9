/*
 * Guice module that maps each presenter, service and repository interface used across the app to
 * the concrete class the injector should build for it. Presenters are scoped with RoboGuice's
 * ContextSingleton, so every injection point within the same Context, such as one activity,
 * receives one shared presenter instance. Services and repositories carry no scope, so Guice
 * creates a new instance for each injection point that asks for them. An interface without a
 * binding here can only be injected if Guice can construct it directly.
 */
package com.melretia.reparto.app;

import com.google.inject.AbstractModule;
import com.melretia.reparto.app.presenter.DeliveryDataPresenter;
import com.melretia.reparto.app.presenter.DeliveryListPresenter;
import com.melretia.reparto.app.presenter.DeliveryPhotoPresenter;
import com.melretia.reparto.app.presenter.DeliveryPresenter;
import com.melretia.reparto.app.presenter.LoginPresenter;
import com.melretia.reparto.app.presenter.QRManagerPresenter;
import com.melretia.reparto.app.presenter.RoadmapListPresenter;
import com.melretia.reparto.app.presenter.SearchDeliveryPresenter;
import com.melretia.reparto.app.presenter.impl.DeliveryDataPresenterImpl;
import com.melretia.reparto.app.presenter.impl.DeliveryListPresenterImpl;
import com.melretia.reparto.app.presenter.impl.DeliveryPhotoPresenterImpl;
import com.melretia.reparto.app.presenter.impl.DeliveryPresenterImpl;
import com.melretia.reparto.app.presenter.impl.LoginPresenterImpl;
import com.melretia.reparto.app.presenter.impl.QRManagerPresenterImpl;
import com.melretia.reparto.app.presenter.impl.RoadmapListPresenterImpl;
import com.melretia.reparto.app.presenter.impl.SearchDeliveryPresenterImpl;
import com.melretia.reparto.core.domain.httpRepository.DeliveryHttpRepository;
import com.melretia.reparto.core.domain.httpRepository.DeliveryListHttpRepository;
import com.melretia.reparto.core.domain.httpRepository.IncidenceHttpRepository;
import com.melretia.reparto.core.domain.httpRepository.MultipartBaseHttpRepository;
import com.melretia.reparto.core.domain.httpRepository.QrManagerRepository;
import com.melretia.reparto.core.domain.httpRepository.RoadmapListHttpRepository;
import com.melretia.reparto.core.domain.httpRepository.UserHttpRepository;
import com.melretia.reparto.core.domain.repository.ConnectionRepository;
import com.melretia.reparto.core.domain.repository.DeliveryDBRepository;
import com.melretia.reparto.core.domain.repository.ImageDBRepository;
import com.melretia.reparto.core.domain.repository.IncidenceDBRepository;
import com.melretia.reparto.core.domain.repository.PreferenceRepository;
import com.melretia.reparto.core.domain.repository.RoadmapBDRepository;
import com.melretia.reparto.core.service.ConnectionService;
import com.melretia.reparto.core.service.DeliveryDBService;
import com.melretia.reparto.core.service.DeliveryIncidencesService;
import com.melretia.reparto.core.service.DeliveryService;
import com.melretia.reparto.core.service.ImageDBService;
import com.melretia.reparto.core.service.QrManagerService;
import com.melretia.reparto.core.service.RoadmapService;
import com.melretia.reparto.core.service.SyncService;
import com.melretia.reparto.core.service.UrlService;
import com.melretia.reparto.core.service.UserService;
import com.melretia.reparto.core.service.impl.ConnectionServiceImpl;
import com.melretia.reparto.core.service.impl.DeliveryDBServiceImpl;
import com.melretia.reparto.core.service.impl.DeliveryIncidencesServiceImpl;
import com.melretia.reparto.core.service.impl.DeliveryServiceImpl;
import com.melretia.reparto.core.service.impl.ImageDBServiceImpl;
import com.melretia.reparto.core.service.impl.QrManagerServiceImpl;
import com.melretia.reparto.core.service.impl.RoadmapServiceImpl;
import com.melretia.reparto.core.service.impl.SyncServiceImpl;
import com.melretia.reparto.core.service.impl.UrlServiceImpl;
import com.melretia.reparto.core.service.impl.UserServiceImpl;
import com.melretia.reparto.data.httpRepository.DeliveryHttpRepositoryImpl;
import com.melretia.reparto.data.httpRepository.DeliveryListHttpRepositoryImpl;
import com.melretia.reparto.data.httpRepository.IncidenceHttpRepositoryImpl;
import com.melretia.reparto.data.httpRepository.MultipartBaseHttpRepositoryImpl;
import com.melretia.reparto.data.httpRepository.QrManagerRepositoryImpl;
import com.melretia.reparto.data.httpRepository.RoadmapListHttpRepositoryImpl;
import com.melretia.reparto.data.httpRepository.UserHttpRepositoryImpl;
import com.melretia.reparto.data.repository.ConnectionRepositoryImpl;
import com.melretia.reparto.data.repository.DeliveryDBRepositoryImpl;
import com.melretia.reparto.data.repository.ImageDBRepositoryImpl;
import com.melretia.reparto.data.repository.IncidenceDBRepositoryImpl;
import com.melretia.reparto.data.repository.PreferenceRepositoryImpl;
import com.melretia.reparto.data.repository.RoadmapBDRepositoryImpl;

import roboguice.inject.ContextSingleton;

/**
 * Each to() call is generically typed, so an implementation that is not a subtype of its interface
 * is rejected at compile time.
 */
public class InjectorModule extends AbstractModule {

    /**
     * Runs once while the injector is built; binding the same interface twice here makes injector
     * creation fail.
     */
    @Override
    protected void configure() {

        //presenters
        bind(LoginPresenter.class).to(LoginPresenterImpl.class).in(ContextSingleton.class);
        // Under ContextSingleton, the DeliveryPresenterImpl injected into an activity and into any
        // other object built for that same activity is one object, so any fields it holds are
        // shared between them.
        bind(DeliveryPresenter.class).to(DeliveryPresenterImpl.class).in(ContextSingleton.class);
        bind(DeliveryDataPresenter.class).to(DeliveryDataPresenterImpl.class).in(ContextSingleton.class);
        // DeliveryPhotoActivity gets this implementation through its @Inject field. A recreated
        // activity is a new Context and therefore receives a new presenter instance, which is why
        // that activity saves its own state rather than relying on the presenter.
        bind(DeliveryPhotoPresenter.class).to(DeliveryPhotoPresenterImpl.class).in(ContextSingleton.class);
        bind(SearchDeliveryPresenter.class).to(SearchDeliveryPresenterImpl.class).in(ContextSingleton.class);
        bind(DeliveryListPresenter.class).to(DeliveryListPresenterImpl.class).in(ContextSingleton.class);
        bind(RoadmapListPresenter.class).to(RoadmapListPresenterImpl.class).in(ContextSingleton.class);
        // QRManagerActivity's presenter is bound the same way, so it also lives for that
        // activity's Context only.
        bind(QRManagerPresenter.class).to(QRManagerPresenterImpl.class).in(ContextSingleton.class);

        //services
        bind(ConnectionService.class).to(ConnectionServiceImpl.class);
        // Unscoped: every class that injects DeliveryService gets its own DeliveryServiceImpl, so
        // no fields are shared between two injection points.
        bind(DeliveryService.class).to(DeliveryServiceImpl.class);
        bind(DeliveryDBService.class).to(DeliveryDBServiceImpl.class);
        bind(DeliveryIncidencesService.class).to(DeliveryIncidencesServiceImpl.class);
        bind(ImageDBService.class).to(ImageDBServiceImpl.class);
        bind(QrManagerService.class).to(QrManagerServiceImpl.class);
        bind(RoadmapService.class).to(RoadmapServiceImpl.class);
        bind(UrlService.class).to(UrlServiceImpl.class);
        bind(UserService.class).to(UserServiceImpl.class);
        // Bound without a scope like the other services, so each injection creates a new
        // SyncServiceImpl.
        bind(SyncService.class).to(SyncServiceImpl.class);

        //repositories
        bind(ConnectionRepository.class).to(ConnectionRepositoryImpl.class);
        // Repositories are also unscoped, so two services that inject DeliveryDBRepository each
        // hold a separate DeliveryDBRepositoryImpl.
        bind(DeliveryDBRepository.class).to(DeliveryDBRepositoryImpl.class);
        bind(DeliveryHttpRepository.class).to(DeliveryHttpRepositoryImpl.class);
        bind(DeliveryListHttpRepository.class).to(DeliveryListHttpRepositoryImpl.class);
        bind(ImageDBRepository.class).to(ImageDBRepositoryImpl.class);
        bind(IncidenceHttpRepository.class).to(IncidenceHttpRepositoryImpl.class);
        // Bound like any other repository interface; whatever the services above depend on is
        // resolved through these same mappings when they are constructed.
        bind(MultipartBaseHttpRepository.class).to(MultipartBaseHttpRepositoryImpl.class);
        bind(PreferenceRepository.class).to(PreferenceRepositoryImpl.class);
        bind(QrManagerRepository.class).to(QrManagerRepositoryImpl.class);
        bind(RoadmapBDRepository.class).to(RoadmapBDRepositoryImpl.class);
        bind(RoadmapListHttpRepository.class).to(RoadmapListHttpRepositoryImpl.class);
        bind(UserHttpRepository.class).to(UserHttpRepositoryImpl.class);
        // Order within configure does not affect resolution, because Guice resolves dependencies
        // only after all bindings are collected.
        bind(IncidenceDBRepository.class).to(IncidenceDBRepositoryImpl.class);

    }

}
