// Stand-in for Google+ Person (com.google.android.gms.plus.model.people), which no registry here
// serves: the profile fields ProfileHandler reads and the values it compares them with.
package com.google.android.gms.plus.model.people;

import java.util.List;

public interface Person {
    boolean hasDisplayName();

    String getDisplayName();

    boolean hasGender();

    int getGender();

    boolean hasBirthday();

    String getBirthday();

    boolean hasOrganizations();

    List<Organizations> getOrganizations();

    boolean hasId();

    String getId();

    boolean hasRelationshipStatus();

    int getRelationshipStatus();

    final class Gender {
        public static final int MALE = 0;
        public static final int FEMALE = 1;

        private Gender() {
        }
    }

    final class RelationshipStatus {
        public static final int MARRIED = 0;

        private RelationshipStatus() {
        }
    }

    interface Organizations {
        int getType();

        final class Type {
            public static final int WORK = 0;

            private Type() {
            }
        }
    }
}
