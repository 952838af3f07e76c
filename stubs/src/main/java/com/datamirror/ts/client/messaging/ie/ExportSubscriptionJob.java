// Stand-in: replaces the management client's export job, which exports a subscription (or some of its table mappings or rule sets) to a file or for a promotion, in the background.
package com.datamirror.ts.client.messaging.ie;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ts.client.messaging.common.IProgressIndicator;
import com.datamirror.ts.client.messaging.common.XMLMementoForFormatting;
import com.datamirror.ts.client.model.ModelChangeEvent;
import com.datamirror.ts.client.model.ModelRoot;
import com.datamirror.ts.client.model.RuleSet;
import com.datamirror.ts.client.model.Subscription;
import com.datamirror.ts.client.model.TableMapping;
import com.datamirror.ts.client.resources.Messages;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Exports in the job's thread, then, on the message broker's thread, calls the post-job handler
 * and sends NOTIFY_EXPORT_SUBSCRIPTION_COMPLETE (a failure sends only the notification).
 */
public class ExportSubscriptionJob extends Job {

	private Subscription subscription;
	private final boolean promotion;
	private final File file;
	private IPostExportJobHandler postJobHandler;
	private IProgressIndicator progressIndicator;
	private TableMapping[] mappingsToExport;
	private RuleSet[] ruleSetsToExport;

	/** An export of the subscription to the file. */
	public ExportSubscriptionJob(Subscription subscription, IProgressMonitor progressGroup, boolean promotion, File file) {
		this(Messages.JOB_EXPORT_SUBSCRIPTIONS, subscription, progressGroup, promotion, file);
	}

	/** An export for a promotion, kept in memory. */
	public ExportSubscriptionJob(String name, Subscription subscription, IProgressMonitor progressGroup, boolean promotion) {
		this(name, subscription, progressGroup, promotion, null);
	}

	private ExportSubscriptionJob(String name, Subscription subscription, IProgressMonitor progressGroup, boolean promotion,
			File file) {
		super(name == null || name.isEmpty() ? Messages.JOB_EXPORT_SUBSCRIPTIONS : name);
		this.subscription = subscription;
		this.promotion = promotion;
		this.file = file;
		if (progressGroup != null) {
			setProgressGroup(progressGroup, 1);
		}
	}

	public void setPostJobHandler(IPostExportJobHandler handler) {
		postJobHandler = handler;
	}

	public void setProgressIndicator(IProgressIndicator indicator) {
		progressIndicator = indicator;
	}

	/** Exports only these table mappings. */
	public void setMappingsToExport(TableMapping[] mappings) {
		mappingsToExport = mappings;
	}

	/** Exports only these rule sets. */
	public void setRuleSetsToExport(RuleSet[] ruleSets) {
		ruleSetsToExport = ruleSets;
	}

	/** Cancels the job if it has not run and lets go of the subscription. */
	public void dispose() {
		cancel();
		subscription = null;
		postJobHandler = null;
		progressIndicator = null;
	}

	@Override
	public boolean belongsTo(Object family) {
		return family != null && family.equals(ModelRoot.getIdJobFamily());
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		Subscription exported = subscription;
		IPostExportJobHandler handler = postJobHandler;
		IProgressIndicator indicator = progressIndicator;
		ModelRoot root = ModelRoot.getInstance();
		String error = null;
		try {
			if (exported == null) {
				return Status.CANCEL_STATUS;
			}
			Exporter exporter = new Exporter();
			if (mappingsToExport != null) {
				exporter.setSelectedTableMappings(new ArrayList<>(Arrays.asList(mappingsToExport)));
			}
			if (ruleSetsToExport != null) {
				exporter.setSelectedRuleSets(new ArrayList<>(Arrays.asList(ruleSetsToExport)));
			}
			XMLMementoForFormatting memento = exporter.export(exported);
			if (file != null) {
				try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
					memento.save(writer);
				}
				if (indicator != null) {
					indicator.reportProgress(MessageFormat.format(Messages.IE_EXPORT_WRITTEN, exported.getName(), file.getAbsolutePath()));
				}
			}
		} catch (ApiException | IOException | RuntimeException e) {
			error = String.valueOf(e.getMessage());
			if (indicator != null) {
				indicator.reportError(error);
			}
		} finally {
			if (indicator != null) {
				indicator.taskEnd();
			}
		}
		String failure = error;
		root.getMessageBroker().post(() -> {
			if (failure == null && handler != null) {
				int mode = promotion ? 1 : 0;
				if (mappingsToExport != null) {
					handler.exportTableMappingsFinished(exported, mode, mappingsToExport);
				} else if (ruleSetsToExport != null) {
					handler.exportRuleSetsFinished(exported, mode, ruleSetsToExport);
				} else {
					handler.exportSubscriptionFinished(exported, mode);
				}
			}
			root.fireModelChanged(failure == null ? new ModelChangeEvent(ModelChangeEvent.NOTIFY_EXPORT_SUBSCRIPTION_COMPLETE, exported)
					: new ModelChangeEvent(ModelChangeEvent.NOTIFY_EXPORT_SUBSCRIPTION_COMPLETE, exported, failure));
		});
		return Status.OK_STATUS;
	}
}
