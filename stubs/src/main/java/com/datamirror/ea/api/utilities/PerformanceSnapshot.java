// Stand-in: replaces the access server client library's PerformanceSnapshot, which samples a subscription's performance statistics into files.
package com.datamirror.ea.api.utilities;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.PerformanceStatisticData;
import com.datamirror.ea.api.StatisticCategory;
import com.datamirror.ea.api.StatisticContextObjectType;
import com.datamirror.ea.api.StatisticDefinition;
import com.datamirror.ea.api.StatisticOrigin;
import com.datamirror.ea.api.StatisticValueFormat;
import com.datamirror.ea.api.publisher.Subscription;
import com.datamirror.ea.api.subscriber.Publication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Writes, into a new folder SUBSCRIPTION_yyyyMMddHHmmss under the folder given, source.csv and
 * target.csv: a line of statistic names, then one line per sample (time, then the values).
 */
public class PerformanceSnapshot {
	private Subscription subscription;
	private Publication publication;
	private int missedStatisticTolerance;
	private VerboseOutput verboseHandler;

	public void setSubscription(Subscription subscription) {
		this.subscription = subscription;
	}

	public void setPublication(Publication publication) {
		this.publication = publication;
	}

	/** How many samples in a row may fail before the snapshot stops with an error. */
	public void setMissedStatisticTolerance(int tolerance) {
		this.missedStatisticTolerance = tolerance;
	}

	public void setVerboseHandler(VerboseOutput verboseHandler) {
		this.verboseHandler = verboseHandler;
	}

	/**
	 * Takes count samples (endTime -1), or samples until endTime (ms; count -1), wait seconds
	 * apart, of the statistics with the IDs given (all subscription statistics when none are given).
	 * Returns the folder written.
	 */
	public File generatePerformanceSnapshot(File folder, long endTime, int wait, int count, ArrayList<String> ids)
			throws ApiException {
		String name = subscription != null ? subscription.getName() : publication != null ? publication.getName() : null;
		if (name == null) {
			throw new ApiException("There is no subscription to take a performance snapshot of.");
		}
		List<StatisticDefinition> source = subscription == null ? null
				: select(subscription.getPublisher().getStatisticDefinitions(), StatisticOrigin.SOURCE, ids);
		List<StatisticDefinition> target = publication == null ? null
				: select(publication.getSubscriber().getStatisticDefinitions(), StatisticOrigin.TARGET, ids);
		if ((source == null || source.isEmpty()) && (target == null || target.isEmpty())) {
			throw new ApiException("None of the statistics " + ids + " are kept for subscription " + name + ".");
		}
		File out = new File(folder, name + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		if (!out.mkdirs()) {
			throw new ApiException("Cannot create the folder " + out.getAbsolutePath() + ".");
		}
		try (PrintWriter sourceOut = source == null ? null : open(new File(out, "source.csv"), source);
				PrintWriter targetOut = target == null ? null : open(new File(out, "target.csv"), target)) {
			int missed = 0;
			for (int sample = 1; (count < 0 || sample <= count) && (endTime < 0 || System.currentTimeMillis() < endTime); sample++) {
				if (sample > 1) {
					sleep(wait);
				}
				try {
					if (source != null) {
						PerformanceStatisticData data = data(source);
						subscription.requestPerformanceStatistics(data);
						write(sourceOut, data);
					}
					if (target != null) {
						PerformanceStatisticData data = data(target);
						publication.requestPerformanceStatistics(data);
						write(targetOut, data);
					}
					missed = 0;
				} catch (ApiException e) {
					if (++missed > missedStatisticTolerance) {
						throw e;
					}
				}
				if (verboseHandler != null) {
					verboseHandler.printMessage("Collected performance sample " + sample + " of subscription " + name + ".");
				}
			}
		} catch (IOException e) {
			throw new ApiException("Cannot write the performance snapshot: " + e.getMessage(), e);
		}
		return out;
	}

	/** The subscription-level statistics of the origin (or of either side), limited to the IDs given. */
	private static List<StatisticDefinition> select(StatisticCategory[] categories, StatisticOrigin origin,
			ArrayList<String> ids) {
		List<StatisticDefinition> list = new ArrayList<>();
		for (StatisticCategory c : categories) {
			for (StatisticDefinition d : c.getDefinitions()) {
				boolean level = d.isContextObjectTypeSupported(StatisticContextObjectType.SUBSCRIPTION)
						|| d.isContextObjectTypeSupported(StatisticContextObjectType.DATASTORE)
						|| d.isContextObjectTypeSupported(StatisticContextObjectType.SINGLE_SCRAPE);
				if (level && (d.getOrigin() == origin || d.getOrigin() == StatisticOrigin.SUMMARY)
						&& (ids == null || ids.isEmpty() || ids.contains(Integer.toString(d.getId())))) {
					list.add(d);
				}
			}
		}
		return list;
	}

	private static PerformanceStatisticData data(List<StatisticDefinition> definitions) {
		PerformanceStatisticData data = new PerformanceStatisticData();
		for (StatisticDefinition d : definitions) {
			data.addDefinition(d);
		}
		return data;
	}

	private static PrintWriter open(File file, List<StatisticDefinition> definitions) throws IOException {
		PrintWriter out = new PrintWriter(new FileWriter(file));
		StringBuilder line = new StringBuilder("Time");
		for (StatisticDefinition d : definitions) {
			line.append(",\"").append(d.getName()).append(" (").append(d.getId()).append(")\"");
		}
		out.println(line);
		return out;
	}

	private static void write(PrintWriter out, PerformanceStatisticData data) throws ApiException {
		StringBuilder line = new StringBuilder(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		for (StatisticDefinition d : data.getDefinitions()) {
			line.append(',');
			if (d.getValueFormat() == StatisticValueFormat.PERFORMANCE_TEXT) {
				line.append('"').append(data.getStringValue(d.getId())).append('"');
			} else {
				line.append(data.getCumulativeValue(d.getId()));
			}
		}
		out.println(line);
		out.flush();
	}

	private static void sleep(int seconds) {
		try {
			Thread.sleep(seconds * 1000L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
