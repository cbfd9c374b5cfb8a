/*
 * Seeds the policy repository for a partition from the jars named in the partition's config-owsm
 * document. On each such event it resolves the listed jar paths against the common component home
 * and passes them to one SeedingProcessor, built lazily from the injected database attributes and
 * PM mode. The processor lives for the whole provisioning operation, so commit or rollback
 * finishes the seeding of every event in it. If no event arrived, both do nothing.
 */
package oracle.wsm.seeding.handler;

import com.oracle.weblogic.lifecycle.provisioning.api.ProvisioningEvent;
import com.oracle.weblogic.lifecycle.provisioning.api.TransactionalHandler;
import com.oracle.weblogic.lifecycle.provisioning.api.annotations.Component;
import com.oracle.weblogic.lifecycle.provisioning.api.annotations.ConfigurableAttribute;
import com.oracle.weblogic.lifecycle.provisioning.api.annotations.Handler;
import com.oracle.weblogic.lifecycle.provisioning.api.annotations.ProvisioningOperationScoped;

import java.util.List;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;

import oracle.wsm.security.util.TenantUtil;
import oracle.wsm.seeding.handler.processor.SeedingProcessor;
import oracle.wsm.seeding.handler.resources.ConfigOwsmMetadata;
import oracle.wsm.seeding.handler.util.HandlerUtils;

import org.glassfish.hk2.api.messaging.SubscribeTo;
import org.jvnet.hk2.annotations.Service;

@Component("MT - Oracle WSM Policy Manager")
@Handler
@Service
@ProvisioningOperationScoped
public class PartitionProvisioningHandler implements TransactionalHandler {

	private static final String CLASSNAME = PartitionProvisioningHandler.class.getName();
	private static final Logger LOGGER = Logger.getLogger(CLASSNAME);

	/**
	 * May be left unset; initialize then defaults it to PAAS, and any value other than PAAS or
	 * SAAS (ignoring case) is rejected.
	 */
	@ConfigurableAttribute(name = "WSM_PM_MODE")
	private String pmMode;

	// DB MDS datasource properties
	@ConfigurableAttribute(name = "dbName")
	private String dbName;
	@ConfigurableAttribute(name = "jdbc-data-source.mds-owsm.url")
	private String dbUrl;
	@ConfigurableAttribute(name = "jdbc-data-source.mds-owsm.user")
	private String dbUser;
	@ConfigurableAttribute(name = "jdbc-data-source.mds-owsm.password")
	private String dbPassword;

	private SeedingProcessor seedingProcessor;

	/**
	 * Runs after the configurable attributes are injected, so an invalid mode fails with
	 * IllegalArgumentException before any event is handled.
	 */
	@PostConstruct
	private void initialize() {
		if (pmMode == null) {
			pmMode = TenantUtil.PM_MODE.PAAS.toString();
		}
		HandlerUtils.validatePmMode(pmMode);
	}

	public void configOwsmMetadataAvailable(@SubscribeTo @ConfigOwsmMetadata ProvisioningEvent provisioningEvent) {
		LOGGER.entering(CLASSNAME, "configOwsmMetadataAvailable");
		// Created only on the first event, so later events reuse it and its database settings.
		if (seedingProcessor == null) {
			seedingProcessor = new SeedingProcessor(dbName, dbUrl, dbUser, dbPassword, pmMode);
		}
		String commonComponentHome = HandlerUtils.getCommonComponentHome();
		List<String> owsmDocumentJarLocs = HandlerUtils.getArtifacJarsAbsolutePath(provisioningEvent.getDocument(),
				commonComponentHome);
		// Must come before processDocuments, which uses the upgrade manager that start opens; on a
		// later event start returns at once.
		seedingProcessor.start();
		seedingProcessor.processDocuments(owsmDocumentJarLocs);
		LOGGER.exiting(CLASSNAME, "configOwsmMetadataAvailable");
	}

	public void commit() {
		LOGGER.entering(CLASSNAME, "commit");
		// No event may have arrived before the operation ends, leaving nothing to commit.
		if (seedingProcessor != null) {
			seedingProcessor.commit();
		}
		LOGGER.exiting(CLASSNAME, "commit");
	}

	public void rollback() {
		LOGGER.entering(CLASSNAME, "rollback");
		if (seedingProcessor != null) {
			seedingProcessor.rollback();
		}
		LOGGER.exiting(CLASSNAME, "rollback");
	}
}
