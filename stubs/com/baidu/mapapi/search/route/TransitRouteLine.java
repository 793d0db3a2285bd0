// Stand-in for the Baidu search SDK public transport route (com.baidu.mapapi.search.route.TransitRouteLine):
// its steps (walk, bus or subway legs); Parcelable so it can travel in an Intent.
package com.baidu.mapapi.search.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteLine extends RouteLine implements Parcelable {
    /** One leg of the route. */
    public static class TransitStep {
        public enum TransitRouteStepType {BUSLINE, SUBWAY, WAKLING}

        private final TransitRouteStepType stepType;
        private final VehicleInfo vehicleInfo;
        private final int distance;
        private final int duration;

        TransitStep(TransitRouteStepType stepType, VehicleInfo vehicleInfo, int distance, int duration) {
            this.stepType = stepType;
            this.vehicleInfo = vehicleInfo;
            this.distance = distance;
            this.duration = duration;
        }

        public TransitRouteStepType getStepType() {
            return stepType;
        }

        /** The bus or subway line of the leg; null for a walk. */
        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }

        public int getDistance() {
            return distance;
        }
    }

    private final List<TransitStep> steps;

    TransitRouteLine(int distance, int duration, List<TransitStep> steps) {
        super(distance, duration);
        this.steps = steps;
    }

    public List<TransitStep> getAllStep() {
        return steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getDistance());
        dest.writeInt(getDuration());
        dest.writeInt(steps.size());
        for (TransitStep step : steps) {
            dest.writeString(step.stepType.name());
            // Only the title of a step's vehicle goes into the parcel in this stub, so any other
            // VehicleInfo field is lost when the route is read back; the SDK parcels the whole
            // VehicleInfo of each step.
            dest.writeString(step.vehicleInfo == null ? null : step.vehicleInfo.getTitle());
            dest.writeInt(step.distance);
            dest.writeInt(step.duration);
        }
    }

    public static final Creator<TransitRouteLine> CREATOR = new Creator<TransitRouteLine>() {
        @Override
        public TransitRouteLine createFromParcel(Parcel in) {
            int distance = in.readInt();
            int duration = in.readInt();
            int count = in.readInt();
            List<TransitStep> steps = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                TransitStep.TransitRouteStepType type = TransitStep.TransitRouteStepType.valueOf(in.readString());
                String title = in.readString();
                steps.add(new TransitStep(type, title == null ? null : new VehicleInfo(title), in.readInt(), in.readInt()));
            }
            return new TransitRouteLine(distance, duration, steps);
        }

        @Override
        public TransitRouteLine[] newArray(int size) {
            return new TransitRouteLine[size];
        }
    };
}
